package model

import app.model.Folder

/** A folder in the excluded-folders list with whether it is ticked (left out of the library). */
data class CheckedFolder(
    val folder: Folder,
    val isChecked: Boolean,
)
