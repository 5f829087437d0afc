package com.example.jaitsign;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Declares no members; all behaviour comes from AppCompatActivity.
 */
public class testActivity extends AppCompatActivity {

}
