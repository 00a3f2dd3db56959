/*
 * Subclasses FileProvider with no changes, so it behaves exactly as FileProvider.
 */
package com.fensarel.nwapp_hd.util;

import androidx.core.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
