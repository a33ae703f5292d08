/*
 * Receives a selected entry's name, four state strings and two class strings.
 */
package com.smart.selector;

interface OnSelectedItemChangedCallback
{
    void OnSelectedItemChanged(String name,String state_one, String state_two, String state_three, String state_four, String prefer_class, String alternative_class);
}
