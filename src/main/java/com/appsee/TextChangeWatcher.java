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
    
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
