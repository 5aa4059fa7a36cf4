/*
 * Splits permission records into three key lists: every key, menu keys (category 0) and action
 * keys (category 1). The interceptor checks a required key against the full list.
 */
package com.jalnoza.admin.auth.client.response;

import com.jalvivia.common.utils.CollectionUtils;
import com.jalnoza.admin.auth.vo.PermissionVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdminPermissionResponse implements Serializable {
    private static final long serialVersionUID = 1626997494341941844L;
    private List<String> list = new ArrayList<>();

    private List<String> menus = new ArrayList<>();
    private List<String> actions = new ArrayList<>();


    public AdminPermissionResponse(List<PermissionVo> permissionVoList) {
        // A null or empty input keeps the three initialised empty lists, so the getters return
        // empty lists rather than null unless a setter replaces them.
        if (CollectionUtils.isEmpty(permissionVoList)) {
            return;
        }
        for (PermissionVo permissionVo : permissionVoList) {
            list.add(permissionVo.getPermissionKey());
            // Example: categories 0, 1, 2 with keys a, b, c give list [a, b, c], menus [a] and
            // actions [b]; keys with any other category reach only list.
            if(permissionVo.getPermissionCategory() == 0) {
                menus.add(permissionVo.getPermissionKey());
            }
            if(permissionVo.getPermissionCategory() == 1) {
                actions.add(permissionVo.getPermissionKey());
            }
        }
    }

    public List<String> getList() {
        return list;
    }

    public AdminPermissionResponse setList(List<String> list) {
        this.list = list;
        return this;
    }

    public List<String> getMenus() {
        return menus;
    }

    public AdminPermissionResponse setMenus(List<String> menus) {
        this.menus = menus;
        return this;
    }

    public List<String> getActions() {
        return actions;
    }

    public AdminPermissionResponse setActions(List<String> actions) {
        this.actions = actions;
        return this;
    }
}
