package com.mitavik.mobile.ocr4;

import java.io.IOException;

/**
 * A place the engine reads its data files from (patterns, dictionaries, keywords, licence).
 */
public abstract class DataSource {
    /**
     * Opens the named file. Throws IOException (or returns null) when this source has no such file.
     */
    public abstract SizedInputStream getSizedInputStream(String dataFileName) throws IOException;
}
