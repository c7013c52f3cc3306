package com.drabetro.cloud.activities;

/**
 * Home screen of template 3: nothing in the app tells it apart from the template 2 home (the home
 * shell with channel tabs for server menus and the "me" page).
 */
public class HomeAppGridActivity extends HomeAppTabActivity {
}
