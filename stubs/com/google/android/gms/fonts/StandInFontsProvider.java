// Stand-in for Google Play services' downloadable-font provider (authority com.google.android.gms.fonts), which is
// not on this host. Registered in the app's manifest, so it is served by the app's own package (the package and
// certificate that AppearanceActivity's font request names): it answers every query with one font, the app's own
// Inter (res/font/inter.ttf), and serves that file.
package com.google.android.gms.fonts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import com.minetec.unrealnotepad.R;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StandInFontsProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // One font, regular weight, found (result code 0); its file is content://<authority>/file/1
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "file_id", "font_ttc_index", "font_weight", "font_italic", "result_code"});
        cursor.addRow(new Object[] {1, 1, 0, 400, 0, 0});
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The URI and mode are ignored: every open copies Inter to the cache again and opens it
        // read-only, whatever font the request asked for, where Play services serves the requested
        // font.
        File file = new File(getContext().getCacheDir(), "standin_font.ttf");
        try (InputStream in = getContext().getResources().openRawResource(R.font.inter)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "font/ttf";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
