/*
 * Adds nothing to FileProvider and exists as its own provider class.
 */
package com.renritix.photopicker.support;

import android.support.v4.content.FileProvider;

public class PhotoPickerFileProvider extends FileProvider{
    /*在manifest文件中将<provider>标签的android:name属性指定为PhotoPickerFileProvider*/
}
