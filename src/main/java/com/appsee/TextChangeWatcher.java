/*
 * TextWatcher that adds a TEXT_CHANGED view event after each edit, without reading the edited
 * content; the before and on callbacks do nothing.
 */
package com.appsee;

import android.text.Editable;
import android.text.TextWatcher;

class TextChangeWatcher implements TextWatcher
{

    public void afterTextChanged(Editable editable)
    {
        try
        {
            ViewEventDescriber.getInstance().addEvent(ViewEvent.ActionType.TEXT_CHANGED, null, FeatureChecker.decodeText(""), null);
        }
        catch(Exception ex)
        {
            Logger.logException(ex, FeatureChecker.decodeText(""));
        }
    }
    
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
