/*
 * Holds two string values, truebookall and truebooksave, each defaulting to "" and passed through
 * its getter and setter unchanged.
 */
package com.talvarex.magztertruebook.model;

public class TrueBookPackage {
    private String truebookall = "";
    private String truebooksave = "";

    public String getTruebookall() {
        return truebookall;
    }

    public void setTruebookall(String truebookall) {
        this.truebookall = truebookall;
    }

    public String getTruebooksave() {
        return truebooksave;
    }

    public void setTruebooksave(String truebooksave) {
        this.truebooksave = truebooksave;
    }
}
