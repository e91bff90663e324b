/*
 * Asks the system for any activity that can view the given file as a PDF. It shows a short toast
 * instead when none is installed.
 */
package com.oblevex.ui.components;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

/**
 * Opens a downloaded PDF in whichever installed app views PDFs.
 */
public final class PdfViewer {

    public static void view(File aPdf, Context aContext) {
        Intent _intent = new Intent(Intent.ACTION_VIEW);
        // The MIME type is given explicitly, so matching does not depend on the file name.
        _intent.setDataAndType(Uri.fromFile(aPdf), "application/pdf");
        try {
            aContext.startActivity(_intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(aContext, "No application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }
}
