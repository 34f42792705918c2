/*
 * Loads a word list from the dirty.txt asset and turns it into a character trie of nested
 * HashMaps, kept in trieRoot for a matcher to walk. getTrie is the entry point: it reads the file,
 * builds the trie and returns the root. If reading fails, trieRoot keeps its earlier value. Each
 * child node maps a Character key to its own child and holds an "isEnd" string entry: "1" where a
 * word ends, "0" otherwise. The root has no "isEnd" entry.
 */
package app.auth;

import com.fm.commons.util.ApkResources;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SensitiveWordFilter {
    public String charsetName = "UTF-8";
    public HashMap trieRoot;
    private Set<String> loadWords() throws Exception {
        // Each line, empty lines included, becomes one entry, and the HashSet drops duplicates.
        InputStream inputStream = ApkResources.getInputStream("dirty.txt");
        InputStreamReader in = new InputStreamReader(inputStream, charsetName);
        try {
            Set<String> set = new HashSet<String>();
            BufferedReader bufferedReader = new BufferedReader(in);
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                set.add(line);
            }
            return set;
        } catch (Exception e) {
            throw e;
        } finally {
            // Closing the reader in finally also closes the underlying asset stream, on success or
            // failure.
            in.close();
        }
    }

    public Map getTrie() {
        //加载完成敏感词文件
        Set<String> set = null;
        try {
            set = loadWords();
            buildTrie(set);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return trieRoot;
    }

    //通过一个敏感词集合 创建一颗Trie树
    private void buildTrie(Set<String> set){
        //初始根节点
        trieRoot = new HashMap(set.size());
        //当前节点
        Map curNode;
        //用来操作当前节点的指针
        Map subNodeTree;
        //用来操作当前节点的字符的指针
        Object charFlag;
        //遍历敏感词过程中用来操作字符的指针
        char c;
        //遍历敏感词集合 将敏感词转换成一颗Trie树
        for (String aSet : set) {
            //得到当前敏感词的指针 并初始为根节点
            curNode = trieRoot;
            //循环敏感词 将敏感词字符串转换成Trie树
            for (int i = 0; i < aSet.length(); i++) {
                //获取当前字符
                c = (aSet).charAt(i);
                //在脏词库中寻找这个字符
                charFlag = curNode.get(c);
                //如果没找到这个字符,则新增一个节点
                if (charFlag != null) {
                    //如果当前库中存在该字符 则获取该字符型节点
                    subNodeTree = (Map) charFlag;
                } else {
                    //如果当前库中不存在该字符库则新起一个链接
                    subNodeTree = new HashMap();
                    //标识为 不为结束节点
                    subNodeTree.put("isEnd", "0");
                    //将子节点添加到当前节点树中
                    curNode.put(c, subNodeTree);
                }
                //指针指向子节点
                curNode = subNodeTree;
                //如果到达末尾，记录敏感词最后一个字符
                if (i == aSet.length() - 1) {
                    // A word that is a prefix of another stays findable. With "ab" and "abc", the
                    // 'b' node is marked "1" and still keeps its 'c' child. An empty line adds no
                    // nodes.
                    curNode.put("isEnd", "1");
                }
            }
        }
    }

}
