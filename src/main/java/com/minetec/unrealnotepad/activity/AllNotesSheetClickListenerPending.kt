// Holding file (out of the build): AllNotesSheetClickListener's kinds 1 to 3 (the options sheet's
// hide / privacyPolicy / update rows: export, import and print notes). No export, import or print
// exists in the build; AllNotesActivity's three setOnClickListener lines for those rows wait here too.
            1 -> {
                bottomSheet.dismiss()
                // Export, import and print each dismiss the sheet before they start.
                ViewUtils.exportNotes(owner)
            }
            /**
             * Kind 2 belongs to the privacyPolicy row and kind 1 to the hide row.
             */
            2 -> {
                bottomSheet.dismiss()
                ViewUtils.importNotes(owner)
            }
            else -> {
                // Any kind other than 1 or 2 falls into this branch, so the update row's kind 3
                // prints.
                bottomSheet.dismiss()
                ViewUtils.printNotes(owner)
            }

// AllNotesActivity, options sheet:
                    sheetBind.hide.setOnClickListener(AllNotesSheetClickListener(dialog, this, 1))

                    /**
                     * Every row's listener gets the same dialog and activity; only the kind
                     * differs.
                     */
                    sheetBind.privacyPolicy.setOnClickListener(AllNotesSheetClickListener(dialog, this, 2))

                    sheetBind.update.setOnClickListener(AllNotesSheetClickListener(dialog, this, 3))
