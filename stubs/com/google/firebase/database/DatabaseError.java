// Stand-in for Firebase's DatabaseError.
package com.google.firebase.database;

public class DatabaseError {}
