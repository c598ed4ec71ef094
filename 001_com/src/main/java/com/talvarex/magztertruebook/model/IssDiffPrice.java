package com.talvarex.magztertruebook.model;

public class IssDiffPrice extends DifferentialPrice {
}
