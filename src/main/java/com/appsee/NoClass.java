package com.appsee;

final class NoClass
{

    private NoClass()
    {
        // hide the default ctor
    }
}
