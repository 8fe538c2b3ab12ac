package it.elnetro.deleat.util;

/**
 * Told by a bottom sheet that it closed after a change, with the tag the sheet was created with.
 */
public interface OnDismissSheetListener {
    void onDismissSheet(String tag);
}
