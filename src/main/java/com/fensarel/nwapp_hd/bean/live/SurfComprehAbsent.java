package com.fensarel.nwapp_hd.bean.live;

/**
 * A comprehensive-observation station that sent no data. It is shown by the same dialog as any
 * other station without data, which renders StaInfoEntity.
 */
public class SurfComprehAbsent extends StaInfoEntity {
}
