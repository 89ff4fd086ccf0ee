package com.branovik.uc.api.model;

/**
 * The signed-in user.
 */
public interface IUser {
    String getUserId();

    String getFullname();
}
