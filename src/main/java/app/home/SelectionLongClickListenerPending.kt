package app.home


// The kinds of SelectionLongClickListener whose classes are not in the build yet; each goes back into its
// when (kind) as its class comes in.
            1, 2, 4, 5 -> {
                val item = target as FNotes
                val holder = holder as ItemDetailBinding
                val adapter = adapter as app.home.NoteListAdapter
                val isSelected = item.isSelected
                // The adapter's host is cast without a type check to a mutable list of FNotes.
                // Adding to a host of any other element type is not caught here and fails later,
                // when the callback reads the list.
                val selectionItems = adapter.host as ArrayList<FNotes>
                val backupPage = holder.rootCard
                val settings = adapter.settings

                if (isSelected) {
                    ViewUtils.setCardStroke(backupPage, settings.strokeWidth, settings.strokeColor)

                    item.isSelected = false
                    if (selectionItems.contains(item))
                        selectionItems.remove(item)
                } else {
                    ViewUtils.setCardStroke(backupPage, settings.selectedStrokeWidth, settings.selectedStrokeColor)

                    item.isSelected = true
                    if (!selectionItems.contains(item))
                        selectionItems.add(item)
                }
                settings.lis.onSelectionChanged(selectionItems)
                return true
            }

