package com.amazonaws.iotbutton.salsaService.model;

import lombok.Data;

/**
 * User information.
 */
@Data
public final class UserInfo {

    /**
     * The ARN of the User.
     */
    private String arn;

    /**
     * The alias associated with the User's account.
     */
    private String alias;

    /**
     * The User's username.
     */
    private String username;

    /**
     * User's KeyBase Id.
     */
    private String keybase;

    /**
     * User's Issuer.
     */
    private String issuer;

}
