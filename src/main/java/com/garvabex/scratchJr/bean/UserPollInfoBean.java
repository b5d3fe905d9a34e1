/*
 * Declares an empty class whose instances carry no fields or data.
 */
package com.garvabex.scratchJr.bean;

public class UserPollInfoBean {

}
