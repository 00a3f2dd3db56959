/*
 * Empty class with no fields or methods, so only its type carries meaning.
 */
package com.fensarel.nwapp_hd.event;

public class ChangeChannelEvent {
}
