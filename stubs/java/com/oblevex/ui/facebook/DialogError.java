// Stand-in for the Facebook SDK's DialogError: a failure of the sign-in dialog.
package com.oblevex.ui.facebook;

public class DialogError extends Throwable {
}
