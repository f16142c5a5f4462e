/*
 * Subclass of FileProvider with no changes; it inherits all provider behaviour.
 */
package com.allavia.tool.util;

import androidx.core.content.FileProvider;

public class MyProvider extends FileProvider {
}
