// Stand-in for the portal's item search, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A portal search query, as PortalQueryParameters writes it: terms {@code field:value},
 * {@code field:"a phrase"}, {@code field:(a OR b)}, {@code field:[low TO high]} and plain words,
 * joined by AND, OR or a space (AND), with {@code -} (not) and {@code +} (required) prefixes and
 * parentheses. Fields: id, type, title, owner, group, orgid, tags, snippet, description,
 * created, modified, uploaded. Texts match as whole words, ignoring case.
 */
public final class ItemQuery {

  private interface Node {
    boolean matches(JsonObject item);
  }

  private final List<String> mTokens = new ArrayList<>();
  private int mPos;
  private final Node mRoot;
  private final String mOrgId;

  public ItemQuery(String query, String orgId) {
    mOrgId = orgId;
    tokenize(query == null ? "" : query);
    mRoot = mTokens.isEmpty() ? null : parseOr();
    if (mPos < mTokens.size()) {
      throw Errors.invalid("Unexpected '" + mTokens.get(mPos) + "' in query " + query);
    }
  }

  public boolean matches(JsonObject item) {
    return mRoot == null || mRoot.matches(item);
  }

  private void tokenize(String text) {
    int i = 0;
    while (i < text.length()) {
      char c = text.charAt(i);
      if (Character.isWhitespace(c)) {
        i++;
      } else if (c == '"') {
        int end = text.indexOf('"', i + 1);
        end = end < 0 ? text.length() : end;
        mTokens.add(text.substring(i, end) + "\"");
        i = end + 1;
      } else if ("()[]:+-".indexOf(c) >= 0 && !(c == '-' && i > 0 && !Character.isWhitespace(text.charAt(i - 1))
          && "(:".indexOf(text.charAt(i - 1)) < 0)) {
        mTokens.add(String.valueOf(c));
        i++;
      } else {
        int start = i;
        while (i < text.length() && !Character.isWhitespace(text.charAt(i)) && "()[]:\"".indexOf(text.charAt(i)) < 0) {
          i++;
        }
        mTokens.add(text.substring(start, i));
      }
    }
  }

  private String peek() {
    return mPos < mTokens.size() ? mTokens.get(mPos) : null;
  }

  private String next() {
    if (mPos >= mTokens.size()) {
      throw Errors.invalid("Query ends early");
    }
    return mTokens.get(mPos++);
  }

  private Node parseOr() {
    final List<Node> parts = new ArrayList<>();
    parts.add(parseAnd());
    while ("OR".equals(peek())) {
      next();
      parts.add(parseAnd());
    }
    return parts.size() == 1 ? parts.get(0) : new Node() {
      @Override
      public boolean matches(JsonObject item) {
        for (Node part : parts) {
          if (part.matches(item)) {
            return true;
          }
        }
        return false;
      }
    };
  }

  private Node parseAnd() {
    final List<Node> parts = new ArrayList<>();
    parts.add(parseUnary());
    while (peek() != null && !"OR".equals(peek()) && !")".equals(peek())) {
      if ("AND".equals(peek())) {
        next();
      }
      parts.add(parseUnary());
    }
    return parts.size() == 1 ? parts.get(0) : new Node() {
      @Override
      public boolean matches(JsonObject item) {
        for (Node part : parts) {
          if (!part.matches(item)) {
            return false;
          }
        }
        return true;
      }
    };
  }

  private Node parseUnary() {
    String token = peek();
    if ("-".equals(token) || "NOT".equals(token)) {
      next();
      final Node inner = parseUnary();
      return new Node() {
        @Override
        public boolean matches(JsonObject item) {
          return !inner.matches(item);
        }
      };
    }
    if ("+".equals(token)) {
      next();
      return parseUnary();
    }
    return parsePrimary();
  }

  private Node parsePrimary() {
    String token = next();
    if ("(".equals(token)) {
      Node inner = parseOr();
      expect(")");
      return inner;
    }
    if (":".equals(peek())) {
      next();
      final String field = token.toLowerCase(Locale.ROOT);
      return parseValue(field);
    }
    return term("", unquote(token));
  }

  private Node parseValue(final String field) {
    String token = next();
    if ("(".equals(token)) {
      final List<Node> any = new ArrayList<>();
      while (!")".equals(peek())) {
        String value = next();
        // Inside field:(...) both AND and OR are dropped and any one listed value matches, whereas
        // the portal's Lucene syntax requires every value joined by AND.
        if (!"OR".equals(value) && !"AND".equals(value)) {
          any.add(term(field, unquote(value)));
        }
      }
      expect(")");
      return new Node() {
        @Override
        public boolean matches(JsonObject item) {
          for (Node node : any) {
            if (node.matches(item)) {
              return true;
            }
          }
          return false;
        }
      };
    }
    if ("[".equals(token)) {
      final long low = parseLong(next());
      if (!"TO".equals(next())) {
        throw Errors.invalid("Expected TO in a range");
      }
      final long high = parseLong(next());
      expect("]");
      return new Node() {
        @Override
        public boolean matches(JsonObject item) {
          // A range tests modified for the modified field and created for every other field,
          // uploaded included, while the portal ranges over the field the query names.
          Calendar date = PortalFolder.calendar(item.get("modified".equals(field) ? "modified" : "created"));
          return date != null && date.getTimeInMillis() >= low && date.getTimeInMillis() <= high;
        }
      };
    }
    return term(field, unquote(token));
  }

  private static long parseLong(String text) {
    try {
      return Long.parseLong(text.trim());
    } catch (NumberFormatException e) {
      throw Errors.invalid("Not a number: " + text);
    }
  }

  private void expect(String token) {
    if (!token.equals(next())) {
      throw Errors.invalid("Expected " + token + " in query");
    }
  }

  private static String unquote(String token) {
    return token.startsWith("\"") ? token.substring(1, token.length() - 1) : token;
  }

  private Node term(final String field, final String value) {
    return new Node() {
      @Override
      public boolean matches(JsonObject item) {
        switch (field) {
          case "id":
          case "owner":
            return value.equalsIgnoreCase(PortalFolder.string(item, field));
          case "orgid":
            // This term compares the value with the searching organization's id and never reads
            // the item, so with no org id every item passes; the portal itself keeps only the
            // items of the named organization.
            return mOrgId == null || value.equalsIgnoreCase(mOrgId);
          case "group":
            return contains(item.get("groups"), value, true);
          case "tags":
          case "typekeywords":
            return contains(item.get(field), value, false);
          case "":
            for (String key : new String[] {"title", "snippet", "description", "type", "owner"}) {
              if (phrase(PortalFolder.string(item, key), value)) {
                return true;
              }
            }
            return contains(item.get("tags"), value, false);
          default:
            return phrase(PortalFolder.string(item, field), value);
        }
      }
    };
  }

  private static boolean contains(JsonElement list, String value, boolean exact) {
    if (list != null && list.isJsonArray()) {
      for (JsonElement element : list.getAsJsonArray()) {
        if (exact ? value.equalsIgnoreCase(element.getAsString()) : phrase(element.getAsString(), value)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Whether the words of the phrase appear one after another among the text's words.
   */
  static boolean phrase(String text, String phrase) {
    if (text == null) {
      return false;
    }
    String[] words = words(text);
    String[] wanted = words(phrase);
    if (wanted.length == 0) {
      return true;
    }
    for (int i = 0; i + wanted.length <= words.length; i++) {
      boolean all = true;
      for (int j = 0; j < wanted.length && all; j++) {
        all = wanted[j].equals(words[i + j]) || (wanted[j].endsWith("*")
            && words[i + j].startsWith(wanted[j].substring(0, wanted[j].length() - 1)));
      }
      if (all) {
        return true;
      }
    }
    return false;
  }

  private static String[] words(String text) {
    String trimmed = text.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}*]+", " ").trim();
    return trimmed.isEmpty() ? new String[0] : trimmed.split(" ");
  }
}
