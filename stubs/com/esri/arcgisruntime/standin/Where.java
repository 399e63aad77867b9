// Stand-in for a feature service's where clauses, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.standin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A SQL where clause over one feature's attributes: AND, OR, NOT and parentheses; =, &lt;&gt;, !=,
 * &lt;, &lt;=, &gt;, &gt;=; [NOT] IN (...); [NOT] LIKE with % and _; IS [NOT] NULL;
 * [NOT] BETWEEN; UPPER, LOWER and TRIM; numbers, 'texts' (N'texts'), DATE '...', TIMESTAMP '...',
 * CURRENT_DATE and CURRENT_TIMESTAMP. Field names ignore case. A text compared with a number or
 * a date is read as one. A comparison with NULL is unknown, which does not match.
 */
public final class Where {

  private interface Value {
    Object get(Map<String, Object> row);
  }

  private interface Condition {
    /** TRUE, FALSE or null (unknown). */
    Boolean test(Map<String, Object> row);
  }

  private static final class Literal implements Value {
    final Object mValue;

    Literal(Object value) {
      mValue = value;
    }

    @Override
    public Object get(Map<String, Object> row) {
      return mValue;
    }
  }

  private final List<String> mTokens = new ArrayList<>();
  private int mPos;
  private final Condition mRoot;
  private final String mText;

  private Where(String text) {
    mText = text;
    tokenize(text);
    mRoot = mTokens.isEmpty() ? null : parseOr();
    if (mPos < mTokens.size()) {
      throw fail("unexpected '" + mTokens.get(mPos) + "'");
    }
  }

  /**
   * Parses a clause; a null or blank clause matches every row.
   */
  public static Where parse(String clause) {
    return new Where(clause == null ? "" : clause);
  }

  public boolean matches(Map<String, Object> row) {
    return mRoot == null || Boolean.TRUE.equals(mRoot.test(row));
  }

  private RuntimeException fail(String message) {
    return Errors.invalid("Invalid where clause (" + message + "): " + mText);
  }

  private void tokenize(String text) {
    int i = 0;
    while (i < text.length()) {
      char c = text.charAt(i);
      if (Character.isWhitespace(c)) {
        i++;
      } else if (c == '\'' || ((c == 'N' || c == 'n') && i + 1 < text.length() && text.charAt(i + 1) == '\''
          && (i == 0 || !Character.isLetterOrDigit(text.charAt(i - 1))))) {
        int start = c == '\'' ? i : i + 1;
        StringBuilder literal = new StringBuilder("'");
        int j = start + 1;
        while (true) {
          if (j >= text.length()) {
            throw fail("unclosed text");
          }
          if (text.charAt(j) == '\'') {
            if (j + 1 < text.length() && text.charAt(j + 1) == '\'') {
              literal.append('\'');
              j += 2;
              continue;
            }
            break;
          }
          literal.append(text.charAt(j++));
        }
        mTokens.add(literal.toString());
        i = j + 1;
      } else if (text.startsWith("<>", i) || text.startsWith("<=", i) || text.startsWith(">=", i)
          || text.startsWith("!=", i)) {
        mTokens.add(text.substring(i, i + 2));
        i += 2;
      } else if ("=<>(),".indexOf(c) >= 0) {
        mTokens.add(String.valueOf(c));
        i++;
      } else if (Character.isDigit(c) || ((c == '-' || c == '.') && i + 1 < text.length()
          && Character.isDigit(text.charAt(i + 1)))) {
        int start = i++;
        while (i < text.length() && (Character.isDigit(text.charAt(i)) || text.charAt(i) == '.'
            || text.charAt(i) == 'e' || text.charAt(i) == 'E')) {
          i++;
        }
        mTokens.add("#" + text.substring(start, i));
      } else if (Character.isLetter(c) || c == '_' || c == '"' || c == '[') {
        int start = i++;
        if (c == '"' || c == '[') {
          int end = text.indexOf(c == '"' ? '"' : ']', i);
          if (end < 0) {
            throw fail("unclosed name");
          }
          mTokens.add(text.substring(i, end));
          i = end + 1;
        } else {
          while (i < text.length() && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_'
              || text.charAt(i) == '.')) {
            i++;
          }
          mTokens.add(text.substring(start, i));
        }
      } else {
        // Arithmetic (+, -, *, /) and the || concatenation operator that SQL allows in a where
        // clause are rejected here with this error. A minus sign is taken only directly before a
        // digit, as the sign of a number.
        throw fail("unexpected '" + c + "'");
      }
    }
  }

  private String peek() {
    return mPos < mTokens.size() ? mTokens.get(mPos) : null;
  }

  private boolean peekWord(String word) {
    return word.equalsIgnoreCase(peek());
  }

  private boolean acceptWord(String word) {
    if (peekWord(word)) {
      mPos++;
      return true;
    }
    return false;
  }

  private String next() {
    if (mPos >= mTokens.size()) {
      throw fail("ends early");
    }
    return mTokens.get(mPos++);
  }

  private void expect(String token) {
    if (!token.equalsIgnoreCase(next())) {
      throw fail("expected " + token);
    }
  }

  private Condition parseOr() {
    Condition left = parseAnd();
    while (acceptWord("OR")) {
      final Condition a = left;
      final Condition b = parseAnd();
      left = new Condition() {
        @Override
        public Boolean test(Map<String, Object> row) {
          Boolean x = a.test(row);
          if (Boolean.TRUE.equals(x)) {
            return true;
          }
          Boolean y = b.test(row);
          return Boolean.TRUE.equals(y) ? Boolean.TRUE : (x == null || y == null ? null : Boolean.FALSE);
        }
      };
    }
    return left;
  }

  private Condition parseAnd() {
    Condition left = parseNot();
    while (acceptWord("AND")) {
      final Condition a = left;
      final Condition b = parseNot();
      left = new Condition() {
        @Override
        public Boolean test(Map<String, Object> row) {
          Boolean x = a.test(row);
          if (Boolean.FALSE.equals(x)) {
            return false;
          }
          Boolean y = b.test(row);
          return Boolean.FALSE.equals(y) ? Boolean.FALSE : (x == null || y == null ? null : Boolean.TRUE);
        }
      };
    }
    return left;
  }

  private Condition parseNot() {
    if (acceptWord("NOT")) {
      return not(parseNot());
    }
    return parsePredicate();
  }

  private static Condition not(final Condition inner) {
    return new Condition() {
      @Override
      public Boolean test(Map<String, Object> row) {
        Boolean value = inner.test(row);
        return value == null ? null : !value;
      }
    };
  }

  private Condition parsePredicate() {
    if ("(".equals(peek())) {
      mPos++;
      Condition inner = parseOr();
      expect(")");
      return inner;
    }
    final Value left = parseValue();
    if (acceptWord("IS")) {
      final boolean negate = acceptWord("NOT");
      expect("NULL");
      return new Condition() {
        @Override
        public Boolean test(Map<String, Object> row) {
          return (left.get(row) == null) != negate;
        }
      };
    }
    boolean negate = acceptWord("NOT");
    Condition condition;
    if (acceptWord("IN")) {
      expect("(");
      final List<Value> values = new ArrayList<>();
      do {
        values.add(parseValue());
      } while (",".equals(peek()) && next() != null);
      expect(")");
      condition = new Condition() {
        @Override
        public Boolean test(Map<String, Object> row) {
          Object value = left.get(row);
          boolean unknown = value == null;
          for (Value candidate : values) {
            Integer order = compare(value, candidate.get(row));
            if (order == null) {
              unknown = true;
            } else if (order == 0) {
              return true;
            }
          }
          return unknown ? null : Boolean.FALSE;
        }
      };
    } else if (acceptWord("LIKE")) {
      final Value pattern = parseValue();
      final Character escape = acceptWord("ESCAPE") ? text(parseValue().get(null)).charAt(0) : null;
      condition = new Condition() {
        @Override
        public Boolean test(Map<String, Object> row) {
          Object value = left.get(row);
          Object like = pattern.get(row);
          if (value == null || like == null) {
            return null;
          }
          return likePattern(text(like), escape).matcher(text(value)).matches();
        }
      };
    } else if (acceptWord("BETWEEN")) {
      final Value low = parseValue();
      expect("AND");
      final Value high = parseValue();
      condition = new Condition() {
        @Override
        public Boolean test(Map<String, Object> row) {
          Object value = left.get(row);
          Integer a = compare(value, low.get(row));
          Integer b = compare(value, high.get(row));
          return a == null || b == null ? null : a >= 0 && b <= 0;
        }
      };
    } else {
      if (negate) {
        throw fail("NOT before " + peek());
      }
      final String operator = next();
      if (!"= <> != < <= > >=".contains(operator) || operator.trim().isEmpty()) {
        throw fail("unknown operator " + operator);
      }
      final Value right = parseValue();
      condition = new Condition() {
        @Override
        public Boolean test(Map<String, Object> row) {
          Integer order = compare(left.get(row), right.get(row));
          if (order == null) {
            return null;
          }
          switch (operator) {
            case "=":
              return order == 0;
            case "<>":
            case "!=":
              return order != 0;
            case "<":
              return order < 0;
            case "<=":
              return order <= 0;
            case ">":
              return order > 0;
            default:
              return order >= 0;
          }
        }
      };
    }
    return negate ? not(condition) : condition;
  }

  private Value parseValue() {
    String token = next();
    if (token.startsWith("'")) {
      return new Literal(token.substring(1));
    }
    if (token.startsWith("#")) {
      String number = token.substring(1);
      try {
        return new Literal(number.contains(".") || number.contains("e") || number.contains("E")
            ? (Object) Double.parseDouble(number) : (Object) Long.parseLong(number));
      } catch (NumberFormatException e) {
        throw fail("bad number " + number);
      }
    }
    if ("(".equals(token)) {
      Value inner = parseValue();
      expect(")");
      return inner;
    }
    String word = token.toUpperCase(Locale.ROOT);
    switch (word) {
      case "NULL":
        return new Literal(null);
      case "DATE":
      case "TIMESTAMP":
        if (peek() != null && peek().startsWith("'")) {
          // The text goes through PortalFolder.parseDate, which takes only yyyy-MM-dd, optionally
          // followed by HH:mm:ss (after 'T' or a space, with an optional trailing Z), read as UTC.
          // A SQL TIMESTAMP literal with fractional seconds or a zone offset therefore fails here
          // with "Not a date", though SQL accepts such literals.
          return new Literal(PortalFolder.parseDate(next().substring(1)));
        }
        break;
      // Both words give the current instant, with its time of day, as a UTC calendar. SQL's
      // CURRENT_DATE is the date alone, so a comparison such as field = CURRENT_DATE here matches
      // only a value at that very millisecond.
      case "CURRENT_DATE":
      case "CURRENT_TIMESTAMP":
        return new Value() {
          @Override
          public Object get(Map<String, Object> row) {
            return PortalFolder.calendar(System.currentTimeMillis());
          }
        };
      // UPPER, LOWER and TRIM are the only functions this stub knows. Any other SQL function, such
      // as SUBSTRING or CHAR_LENGTH, is read as a field name, and the parenthesis after it then
      // fails as an unknown operator.
      case "UPPER":
      case "LOWER":
      case "TRIM":
        if ("(".equals(peek())) {
          next();
          final Value inner = parseValue();
          expect(")");
          final String function = word;
          return new Value() {
            @Override
            public Object get(Map<String, Object> row) {
              Object value = inner.get(row);
              if (value == null) {
                return null;
              }
              String text = text(value);
              return "UPPER".equals(function) ? text.toUpperCase(Locale.ROOT)
                  : "LOWER".equals(function) ? text.toLowerCase(Locale.ROOT) : text.trim();
            }
          };
        }
        break;
      default:
        break;
    }
    final String field = token;
    return new Value() {
      @Override
      public Object get(Map<String, Object> row) {
        if (!row.containsKey(field)) {
          throw fail("no field " + field);
        }
        return row.get(field);
      }
    };
  }

  private static String text(Object value) {
    if (value instanceof Calendar) {
      return String.valueOf(((Calendar) value).getTimeInMillis());
    }
    return String.valueOf(value);
  }

  private static Pattern likePattern(String like, Character escape) {
    StringBuilder regex = new StringBuilder();
    for (int i = 0; i < like.length(); i++) {
      char c = like.charAt(i);
      if (escape != null && c == escape && i + 1 < like.length()) {
        regex.append(Pattern.quote(String.valueOf(like.charAt(++i))));
      } else if (c == '%') {
        regex.append(".*");
      } else if (c == '_') {
        regex.append('.');
      } else {
        regex.append(Pattern.quote(String.valueOf(c)));
      }
    }
    return Pattern.compile(regex.toString(), Pattern.DOTALL);
  }

  /**
   * Orders two values, or null when either is null.
   */
  public static Integer compare(Object a, Object b) {
    if (a == null || b == null) {
      return null;
    }
    if (a instanceof Calendar || b instanceof Calendar) {
      Long x = millis(a);
      Long y = millis(b);
      return x == null || y == null ? Integer.valueOf(text(a).compareTo(text(b))) : Integer.valueOf(Long.compare(x, y));
    }
    if (a instanceof Number || b instanceof Number) {
      Double x = number(a);
      Double y = number(b);
      if (x != null && y != null) {
        return Double.compare(x, y);
      }
    }
    if (a instanceof Boolean || b instanceof Boolean) {
      return text(a).compareToIgnoreCase(text(b));
    }
    return text(a).compareTo(text(b));
  }

  private static Long millis(Object value) {
    if (value instanceof Calendar) {
      return ((Calendar) value).getTimeInMillis();
    }
    if (value instanceof Number) {
      return ((Number) value).longValue();
    }
    try {
      return PortalFolder.parseDate(String.valueOf(value)).getTimeInMillis();
    } catch (RuntimeException e) {
      return null;
    }
  }

  private static Double number(Object value) {
    if (value instanceof Number) {
      return ((Number) value).doubleValue();
    }
    try {
      return Double.parseDouble(String.valueOf(value).trim());
    } catch (NumberFormatException e) {
      return null;
    }
  }
}
