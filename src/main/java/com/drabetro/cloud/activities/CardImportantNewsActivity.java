package com.drabetro.cloud.activities;

/**
 * Important news screen of the card template's home header.
 */
public class CardImportantNewsActivity extends FiveImportNewsActivity {
}
