/*
 * Keeps SaveData entries keyed by their ID: adding refreshes the entry's date and name, then
 * replaces the first entry with the same ID or appends. Lookup and delete scan in order and act on
 * the first match only. Deleting also removes that entry's image files. Every entry's ID must be
 * non-null, because each scan calls equals on it.
 */
package com.tellevex.amanosmpnengalib.lib.data.save;

import java.io.Serializable;

import jp.co.albetro.library.array.BaseArrayList;

/**
 * プロダクト設定データリストを保持するクラス
 */
public class SaveDataList extends BaseArrayList<SaveData> implements Serializable {

    private static final long serialVersionUID = -4547645621058349094L;

    /**
     * プロダクト設定データをリストにセットする。
     * IDがすでにある場合は上書きで、なければ追加する(プログラム的にはIDをキーにした辞書入りという解釈でも同じ)
     *
     * @param target
     */
    public void addSaveData(SaveData target) {
        // 日付を更新する
        target.updateSaveDate();
        // Returns the index of the first match, or -1, which makes the branch below append.
        int idx = getIndexSaveDataIdInList(target.ID);
        if (idx >= 0) {
            // id重複ある場合は上書きして置き換える
            set(idx, target);
        } else {
            add(target);
        }
    }


    /**
     * 指定のIDがリストにあるかを判断する
     * 見つかった場合0以上のindex戻り値で返す、見つからない場合は-1戻り値で返す
     *
     * @param ID
     */
    private int getIndexSaveDataIdInList(String ID) {
        int ret = -1;
        for (int i = 0, len = this.size(); i < len; i++) {
            SaveData saveData = get(i);
            // A null argument never matches, so the method returns -1.
            if (saveData.ID.equals(ID)) {
                // IDが同じであれば、もう終わり
                ret = i;
                break;
            }
        }
        return ret;
    }

    /**
     * IDからリストの中から目的のID付設定データを取得する。
     *
     * @param ID
     * @return 取得目的の設定データ、見つからない場合はnullを戻り地で返す
     */
    public SaveData getSaveDataFromID(String ID) {
        // Returns null when no entry has this ID.
        SaveData result = null;

        for (SaveData saveData : this) {
            if (saveData.ID.equals(ID)) {
                result = saveData;
                break;
            }
        }
        return result;
    }

    /**
     * IDで指定したプロダクト設定データをリストから削除する。
     *
     * @param ID
     */
    public void deleteSaveDataFromID(String ID) {
        for (int i = 0, len = this.size(); i < len; i++) {
            SaveData saveData = get(i);
            if (saveData.ID.equals(ID)) {
                // IDが同じであれば、もう終わり
                get(i).deleteProductImage(); // 画像を削除する
                remove(i);
                break;
            }
        }
    }
}
