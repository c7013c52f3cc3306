/*
 * LOGIN is the only constant, so a switch over this type has one case.
 */
package com.drabetro.cloud.listener;

/**
 * Kind of account change announced with a LoginAccountEntity and asked of the login screen.
 */
public enum LoginType {
    LOGIN
}
