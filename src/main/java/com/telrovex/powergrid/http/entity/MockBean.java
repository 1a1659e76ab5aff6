package com.telrovex.powergrid.http.entity;

/**
 * Element of the MockApi answers; no member is read.
 */
public class MockBean {
}
