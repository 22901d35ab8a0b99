/*
 * Subclass of the library S101SaveListActivity with no overrides; all behavior is inherited.
 */
package jp.co.galdero.ygsmpnenga.sn02save.S01SaveData;

public class S101SaveListActivity extends com.tellevex.amanosmpnengalib.sn02save.S01SaveData.S101SaveListActivity{
}
