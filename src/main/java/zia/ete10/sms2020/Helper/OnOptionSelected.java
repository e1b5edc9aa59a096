/*
 * Callback reporting a chosen option's position and id.
 */
package zia.ete10.sms2020.Helper;

public interface OnOptionSelected {
    public void onOptionSelected(int position,int id);
}
