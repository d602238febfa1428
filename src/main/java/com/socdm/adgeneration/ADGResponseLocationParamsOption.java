package com.socdm.adgeneration;

import org.json.JSONObject;

/** The "option" object of a response's "location_params" (empty when the response has none). */
final class ADGResponseLocationParamsOption
{
    final JSONObject option;

    ADGResponseLocationParamsOption()
    {
        this(new JSONObject());
    }

    private ADGResponseLocationParamsOption(final JSONObject option)
    {
        this.option = option;
    }

    static ADGResponseLocationParamsOption parse(final JSONObject option)
    {
        return new ADGResponseLocationParamsOption(option);
    }
}
