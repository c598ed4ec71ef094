package com.talvarex.magztertruebook.model;

public class FamilySharing {
}
