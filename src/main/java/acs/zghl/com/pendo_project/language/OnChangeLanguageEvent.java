/*
 * Holds a language type code for whoever handles a language change.
 */
package acs.zghl.com.pendo_project.language;

public class OnChangeLanguageEvent {
    public int languageType;

    public OnChangeLanguageEvent(int type) {
        this.languageType = type;
    }
}
