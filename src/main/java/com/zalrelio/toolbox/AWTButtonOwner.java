/*
 * Callback that an AWTButton invokes whenever its display mode changes.
 */
package com.zalrelio.toolbox;

public interface AWTButtonOwner {

    public void updateButton(AWTButton awtBut);
}
