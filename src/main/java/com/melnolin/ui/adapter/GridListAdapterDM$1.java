/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.melnolin.ui.adapter;

class GridListAdapterDM$1 {
}
