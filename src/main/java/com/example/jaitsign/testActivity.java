package com.example.jaitsign;

/**
 * Declares no members; all behaviour comes from d.e_2.
 */
public class testActivity extends d.e_2 {

}
