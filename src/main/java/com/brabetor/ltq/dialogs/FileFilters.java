package com.brabetor.ltq.dialogs;

import java.io.File;
import java.io.FileFilter;

/**
 * Filters for FilePickerDialog's listing.
 */
final class FileFilters {
    /** The recording folder picker lists folders only, hidden ones left out. */
    static final FileFilter DEFAULT = file -> file.isDirectory() && !file.isHidden();

    private FileFilters() {
    }
}
