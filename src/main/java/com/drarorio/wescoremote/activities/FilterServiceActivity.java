/*
 * Screen that shows only its title, through LabelActivity's inherited onCreate.
 */
package com.drarorio.wescoremote.activities;

public class FilterServiceActivity extends LabelActivity {
}
