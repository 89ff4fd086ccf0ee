package com.best.javaSdk.kyWaybillDeliveryCancelNotify.request;

import java.io.Serializable;
import lombok.Data;

/**
 * Stand-in for Best Express's Java SDK, which can't be had here: the account of a call.
 */
@Data
public class Auth implements Serializable {

    private static final long serialVersionUID = 1L;

    private String username;
    private String password;
}
