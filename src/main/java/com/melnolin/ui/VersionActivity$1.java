/*
 * Declares an empty package-private class with no members.
 */
package com.melnolin.ui;

class VersionActivity$1 {
}
