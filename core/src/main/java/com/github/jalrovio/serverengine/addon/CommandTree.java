package com.github.jalrovio.serverengine.addon;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 서버 명령어 트리를 데몬에 넘기기 좋은 평평한 인덱스 구조로 만든다. 자식은 자식 이름으로 묶는 게
 * 아니라 인덱스 목록이다. redirect를 따라가면 순환이 생길 수 있어서, 이름으로 엮어 중첩하면
 * JSON 자체가 무한히 깊어진다.
 */
final class CommandTree {

    /** 읽어 들이는 노드 수의 상한. 넘으면 거기서 자른다. */
    private static final int MOST_NODES = 8000;

    private CommandTree() {
    }

    /** 접근 권한을 통과한 트리를 JSON 객체 문자열 목록으로. 루트가 index 0이고 그 아래는 배열 순서와 맞춘다. */
    static <S> List<String> read(CommandDispatcher<S> dispatcher, S source) {
        RootCommandNode<S> root = dispatcher.getRoot();
        // 아이덴티티로 번호를 붙여, 같은 노드는 배열에 한 번만 들어간다.
        Map<CommandNode<S>, Integer> indexOf = new IdentityHashMap<>();
        List<CommandNode<S>> order = new ArrayList<>();
        Deque<CommandNode<S>> queue = new ArrayDeque<>();

        // The root is always index 0 and never goes through the permission check.
        indexOf.put(root, 0);
        order.add(root);
        queue.add(root);

        // Breadth-first, so indices follow discovery order. Numbering stops once the cap is
        // reached.
        while (!queue.isEmpty() && order.size() < MOST_NODES) {
            CommandNode<S> node = queue.poll();
            for (CommandNode<S> child : children(node)) {
                // A child the source cannot use is skipped, and so is its subtree unless a
                // redirect reaches it.
                if (!allowed(child, source) || indexOf.containsKey(child)) {
                    continue;
                }
                indexOf.put(child, order.size());
                order.add(child);
                queue.add(child);
                if (order.size() >= MOST_NODES) {
                    break;
                }
            }
            // The redirect target gets a number here so the "redirect" field below can point at
            // it.
            CommandNode<S> redirect = node.getRedirect();
            if (redirect != null && !indexOf.containsKey(redirect)) {
                indexOf.put(redirect, order.size());
                order.add(redirect);
                queue.add(redirect);
            }
        }

        List<String> json = new ArrayList<>(order.size());
        for (CommandNode<S> node : order) {
            List<String> children = new ArrayList<>();
            for (CommandNode<S> child : children(node)) {
                // Children that were filtered out or cut off by the cap have no index and are left
                // out.
                Integer id = indexOf.get(child);
                if (id != null) {
                    children.add(id.toString());
                }
            }
            Json nodeJson = new Json()
                    .put("kind", node == root ? "root" : (node instanceof ArgumentCommandNode ? "argument" : "literal"));
            if (node != root) {
                nodeJson.put("name", node.getName());
            }
            nodeJson.put("children", children);
            CommandNode<S> redirect = node.getRedirect();
            // A target can lack an index only if numbering stopped at the cap before its node was
            // polled.
            Integer redirectId = redirect == null ? null : indexOf.get(redirect);
            if (redirectId != null) {
                nodeJson.put("redirect", redirectId);
            }
            if (node.getCommand() != null) {
                nodeJson.put("run", true);
            }
            json.add(nodeJson.end());
        }
        return json;
    }

    /** 자식 목록. 읽다가 실패하면 빈 목록으로 친다. */
    private static <S> Iterable<CommandNode<S>> children(CommandNode<S> node) {
        try {
            return node.getChildren();
        } catch (RuntimeException ex) {
            return List.of();
        }
    }

    private static <S> boolean allowed(CommandNode<S> node, S source) {
        try {
            return node.canUse(source);
        } catch (RuntimeException ex) {
            // 권한을 물을 수 없으면 쓸 수 있는 것으로 친다.
            return true;
        }
    }
}
