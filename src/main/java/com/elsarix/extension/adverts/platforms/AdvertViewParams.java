/*
 * Declares an empty public class, with no fields or methods.
 */
package com.elsarix.extension.adverts.platforms;

public class AdvertViewParams {
}
