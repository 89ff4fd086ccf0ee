package com.sf.csim.express.service;

/**
 * Stand-in for SF's API SDK, which can't be had here: a service of SF's API.
 */
public interface IServiceCodeStandard {

    /** @return the serviceCode sent with a call */
    String getCode();
}
