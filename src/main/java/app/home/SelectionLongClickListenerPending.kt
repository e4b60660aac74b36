package app.home


// The kinds of SelectionLongClickListener whose classes are not in the build yet; each goes back into its
// when (kind) as its class comes in.
            0 -> {
                val item = target as app.data.Backups
                val holder = holder as app.database.notes.BackupViewHolder
                val adapter = adapter as app.home.BackupListAdapter
                val isSelected = item.isSelected
                // The list belongs to the adapter and is changed in place, so the callback sees
                // the same list object each time and the selection carries across presses.
                val selectionItems = adapter.pendingItems
                val selectionCallBack = adapter.listener
                val backupPage = holder.itemParent

                // The branch depends on the item's own isSelected flag, not on list membership. If
                // the two disagree, the contains checks stop the list from gaining a duplicate or
                // failing on a remove.
                if (isSelected) {
                    ViewUtils.setCardStroke(backupPage, adapter.normalColor, adapter.normalTint)

                    item.isSelected = false
                    if (selectionItems.contains(item))
                        selectionItems.remove(item)
                } else {
                    ViewUtils.setCardStroke(backupPage, adapter.selectedColor, adapter.selectedTint)

                    item.isSelected = true
                    if (!selectionItems.contains(item))
                        selectionItems.add(item)
                }
                selectionCallBack.onBackupSelectionChanged(selectionItems)
                return true
            }


