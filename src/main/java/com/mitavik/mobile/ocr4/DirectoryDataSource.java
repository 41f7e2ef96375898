/*
 * Opens data files by name from one directory, returning each as a stream paired with its byte
 * length.
 */
package com.mitavik.mobile.ocr4;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class DirectoryDataSource extends DataSource {
    private final String _pathToDirectory;

    public DirectoryDataSource(String pathToDirectory) {
        if (TextUtils.isEmpty(pathToDirectory)) {
            throw new IllegalArgumentException("pathToDirectory string is empty.");
        }

        // Appends the separator only when missing, so "/data/x" and "/data/x/" both become
        // "/data/x/" and lookups can join file names directly.
        _pathToDirectory = pathToDirectory.endsWith(File.separator)
                ? pathToDirectory
                : pathToDirectory + File.separatorChar;
    }

    @Override
    public SizedInputStream getSizedInputStream(String dataFileName) throws IOException {
        FileInputStream fileInputStream = new FileInputStream(_pathToDirectory + dataFileName);
        return new SizedInputStream(fileInputStream, fileInputStream.getChannel().size());
    }
}
