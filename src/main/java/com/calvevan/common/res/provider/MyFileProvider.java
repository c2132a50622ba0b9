/*
 * Subclasses FileProvider unchanged, giving this module its own provider class to declare.
 */
package com.calvevan.common.res.provider;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {

}
