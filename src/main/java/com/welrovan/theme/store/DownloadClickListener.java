/*
 * Forwards a click on a DownLoadButton to its listener along with the button's current state, and
 * does nothing when no listener is set.
 */
package com.welrovan.theme.store;

import android.view.View;

final class DownloadClickListener
    implements View.OnClickListener
{

    final DownLoadButton button;

    DownloadClickListener(DownLoadButton downloadbutton)
    {
        button = downloadbutton;
    }

    public final void onClick(View view)
    {
        if (button.listener != null)
        {
            button.listener.onActionSelected(button.state);
        }
    }
}
