/*
 * An empty public class with no fields, methods or behaviour.
 */
package com.itextpdf.text.pdf;

public class FilterHandlers$1
{
}
