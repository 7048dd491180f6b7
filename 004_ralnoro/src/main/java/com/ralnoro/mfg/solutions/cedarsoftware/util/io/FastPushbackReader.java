/*
 * Declares a closeable character reader that can push a character back and report its line, column
 * and last snippet.
 */
package com.ralnoro.mfg.solutions.cedarsoftware.util.io;

import java.io.Closeable;
import java.io.IOException;

public interface FastPushbackReader extends Closeable {
    public void unread(int lastChar) throws IOException;

    public int read() throws IOException;

    public String getLastSnippet();

    public int getLine();

    public int getCol();
}
