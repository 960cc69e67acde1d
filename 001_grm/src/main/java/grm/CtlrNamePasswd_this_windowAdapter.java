/*
 * Forwards the dialog's window-closing event to CtlrNamePasswd.this_windowClosing, which records a
 * cancel response.
 */
package grm;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CtlrNamePasswd_this_windowAdapter extends WindowAdapter {
    CtlrNamePasswd adaptee;

    CtlrNamePasswd_this_windowAdapter(CtlrNamePasswd adaptee) {
	this.adaptee = adaptee;
    }

    public void windowClosing(WindowEvent e) {
	adaptee.this_windowClosing(e);
    }
}
