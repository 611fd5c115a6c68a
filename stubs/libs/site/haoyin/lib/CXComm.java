/*
 * Stand-in for the haoyin printer SDK (site.haoyin.lib), not the real library, which no registry
 * serves. The link to a printer that CPCL commands are written to.
 */
package site.haoyin.lib;

import java.io.IOException;

public interface CXComm {

    void write(byte[] data) throws IOException;
}
